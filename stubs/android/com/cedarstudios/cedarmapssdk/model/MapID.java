// Stand-in for the CedarMaps SDK (com.cedarstudios.cedarmapssdk), written for this project:
// the map styles the app may choose; only the one it uses.
package com.cedarstudios.cedarmapssdk.model;

public enum MapID {
    MIX
}
