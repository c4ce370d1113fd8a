/* Stand-in for the EaseMob 2.x SDK's ImageMessageBody. */
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {
}
