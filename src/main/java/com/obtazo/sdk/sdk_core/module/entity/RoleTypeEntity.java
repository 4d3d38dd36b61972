/*
 * Kinds of role event sent to the user plug-in together with a role.
 */
package com.obtazo.sdk.sdk_core.module.entity;

public enum RoleTypeEntity {
    CREATE, LOGIN, LEVEL_UP, EXIT
}
