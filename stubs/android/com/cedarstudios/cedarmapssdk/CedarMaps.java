// Stand-in for the CedarMaps SDK (com.cedarstudios.cedarmapssdk), written for this project:
// the real library is not served by any registry here. It only holds the settings given to it.
package com.cedarstudios.cedarmapssdk;

import android.content.Context;

import com.cedarstudios.cedarmapssdk.model.MapID;

public final class CedarMaps {

    private static CedarMaps instance;

    private String clientID;
    private String clientSecret;
    private Context context;
    private MapID mapID;

    private CedarMaps() {
    }

    public static synchronized CedarMaps getInstance() {
        if (instance == null) {
            instance = new CedarMaps();
        }
        return instance;
    }

    public CedarMaps setClientID(String clientID) {
        this.clientID = clientID;
        return this;
    }

    public CedarMaps setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        return this;
    }

    public CedarMaps setContext(Context context) {
        this.context = context;
        return this;
    }

    public CedarMaps setMapID(MapID mapID) {
        this.mapID = mapID;
        return this;
    }
}
