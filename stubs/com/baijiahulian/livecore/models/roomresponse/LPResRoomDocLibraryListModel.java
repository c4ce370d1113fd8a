/* Stand-in for the live SDK's document-library list message; only its types are used by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomDocLibraryListModel extends LPResRoomModel {

    public static class LPAttachDocModel {
    }
}
