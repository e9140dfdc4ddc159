package com.drarorel.android.cnkimoble.util.odatajson;

import java.util.Map;

/**
 * The OData config as read: each top-level part of the config under its key.
 */
public interface ConfigObjectGet {

	Map<String, Object> getAllOdatabject();
}
