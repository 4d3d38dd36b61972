/*
 * Holds the most recent role and its event type in a lazily created shared instance; clearAll sets
 * both back to null. Only the role has a getter.
 */
package com.obtazo.sdk.sdk_core.module.inner.info;

import com.obtazo.sdk.sdk_core.module.entity.RoleTypeEntity;
import com.obtazo.sdk.sdk_core.module.entity.SubRoleEntity;

/**
 * The last submitted role.
 */
public class RoleInfo {
    private static RoleInfo instance;
    private SubRoleEntity subRole;
    private RoleTypeEntity type;

    public static RoleInfo getInstance() {
        if (instance == null) {
            instance = new RoleInfo();
        }
        return instance;
    }

    public SubRoleEntity getSubRole() {
        return subRole;
    }

    public void setSubRole(SubRoleEntity subRole) {
        this.subRole = subRole;
    }

    public void setType(RoleTypeEntity type) {
        this.type = type;
    }

    public void clearAll() {
        subRole = null;
        type = null;
    }
}
