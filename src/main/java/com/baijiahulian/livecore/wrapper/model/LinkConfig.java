/*
 * Holds a room's connection settings: a primary link type with its server addresses, a backup link
 * type with its own addresses, and the media CDN.
 */
package com.baijiahulian.livecore.wrapper.model;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.LPIpAddress;

import java.util.ArrayList;

/**
 * 连接配置信息
 */
public class LinkConfig {
    public long roomId;
    public LPConstants.LPLinkType linkType;
    public ArrayList<LPIpAddress> ips;
    public LPConstants.LPLinkType backupLinkType;
    public ArrayList<LPIpAddress> backupIps;
    public LPConstants.LPMediaCDN cdn;
}
