/* Stand-in for ijkplayer's IjkTimedText: a subtitle line (the stand-in player produces none). */
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
