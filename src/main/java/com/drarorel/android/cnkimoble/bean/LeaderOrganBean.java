package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One leader organisation of the user's organisation, as OrganInfoManager keeps them in its list.
 */
public class LeaderOrganBean implements Serializable {
}
