package com.galmetra.android.defaults.activity.race.domain;

import java.io.Serializable;

/**
 * The detail part of a race user (User.userDetail), as the race server sends it; the race
 * screens read none of its fields.
 */
public class UserDetail implements Serializable {
}
