/*
 * Singleton that resolves the game id from the developer SDKParams. The channel and sub-channel
 * come from hume_channel split on underscores, or from the META-INF/W43_GD entries read through
 * AssetsUtil. Resolved values are cached in public fields and recomputed only while null or empty.
 * isOfficial rechecks the plugin list on each call and is true only when it is empty.
 */
package com.obtazo.sdk.sdk_core.module.inner.info;

import android.text.TextUtils;

import com.obtazo.sdk.sdk_core.genneral.utils.AssetsUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.SDKParams;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;

public class GameInfo {

    private static GameInfo gameInfo;
    public String game_id;
    public String channel;
    public String sub_channel;
    //是否官包 不包含渠道
    private boolean isOfficial;
    private String hume_channel;
    private String hume_version;


    public static GameInfo getInstance(){
        if(gameInfo==null){
            gameInfo =  new GameInfo();
        }
        return gameInfo;
    }

    /**
     * 是否官方包
     *
     * @return
     */
    public boolean isOfficial() {
        isOfficial = PluginFactory.getInstance().getSupportedPlugins().size() == 0;
        return isOfficial;
    }

    //获取游戏ID
    public String getGame_id() {
        SDKParams developInfo = AppInfo.getInstance().getSDKParams();
        // GAME_ID is read only while game_id is empty, so a value already stored in the public
        // field wins.
        if(TextUtils.isEmpty(game_id)){
            if(developInfo!=null && developInfo.contains("GAME_ID")){
                game_id = developInfo.getString("GAME_ID");
            }
        }
        return game_id;
    }


    //獲取渠道
    public String getChannel() {
        if(TextUtils.isEmpty(channel)){
            // hume_channel wins when set: "abc_12" gives "abc". A cached channel is kept even if
            // hume_channel is set later.
            if(TextUtils.isEmpty(getHume_channel())){
                try{
                    channel = AssetsUtil.getMetaInf(AppInfo.getInstance().getApplication(), W43Constant.META_INF_GD).get("CHANNEL");
                }catch (Exception ex){
                    // An empty string still counts as unset, so the next call tries the file
                    // again.
                    channel = "";
                }
            }else{
                channel= getHume_channel().split("_")[0];
            }

        }
        return channel;
    }

    //獲取子渠道
    public String getSubChannel() {
        if(TextUtils.isEmpty(sub_channel)){
            if(TextUtils.isEmpty(getHume_channel())){
                try{
                    sub_channel = AssetsUtil.getMetaInf(AppInfo.getInstance().getApplication(), W43Constant.META_INF_GD).get("SUB_CHANNEL");
                }catch (Exception ex){
                    sub_channel = "";
                }
            }else if(getHume_channel().split("_").length>1){
                sub_channel = getHume_channel().split("_")[1];
            }
        }

        return sub_channel;
    }

    public String getHume_channel() {
        return hume_channel;
    }

    public void setHume_channel(String hume_channel) {
        this.hume_channel = hume_channel;
    }

    public String getHume_version() {
        return hume_version;
    }

    public void setHume_version(String hume_version) {
        this.hume_version = hume_version;
    }
}
