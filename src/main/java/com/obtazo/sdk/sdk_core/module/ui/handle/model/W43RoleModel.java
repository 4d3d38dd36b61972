/*
 * Reports the current game role to the server. It first stores the role type and role in the
 * RoleInfo singleton, then posts them with the login token through W43InitModel.call(), and only
 * logs the answer.
 */
package com.obtazo.sdk.sdk_core.module.ui.handle.model;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.entity.RoleTypeEntity;
import com.obtazo.sdk.sdk_core.module.entity.SubRoleEntity;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.RoleInfo;

import org.json.JSONObject;

/**
 * 角色上报model
 */
public class W43RoleModel extends BaseModel {

    public void submitRoleInfo(RoleTypeEntity type, SubRoleEntity role) {
        // The singleton is updated before the request, so it holds the new role even when the
        // report fails.
        RoleInfo.getInstance().setType(type);
        RoleInfo.getInstance().setSubRole(role);
        // type.name() sends the enum constant's name; any null role field is sent as an empty
        // string by form().
        compositeDisposable.add(W43InitModel.call(RetrofitHelper.getRetrofitApi().role(W43InitModel.form(
                "token", LoginControlInfo.getInstance().getToken(), "type", type.name(),
                "server_id", role.server_id, "server_name", role.server_name, "role_id", role.role_id,
                "role_name", role.role_name, "role_level", role.role_level)), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                L.i("role: " + code + " " + msg);
            }
        }));
    }
}
