/*
 * Server and role details of a submitted game role, all held as strings.
 */
package com.obtazo.sdk.sdk_core.module.entity;

public class SubRoleEntity {
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
}
