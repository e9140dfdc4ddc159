/*
 * Extends ConfigOdata2UIHelp without adding or overriding anything, so it behaves identically.
 */
package com.drarorel.android.cnkimobile.search;

public class ConfigOdata2UIHelpEx extends ConfigOdata2UIHelp {

}
