package lanvavik.bjkyzh.combo.kotlin.config

/**
 * Channel of the launcher alias (UserSession.appType): one is the H5-only build (.H5), two the
 * mobile-game build (.SY).
 */
class ChannelFlags {
    fun isChannelOne(): Boolean = UserSession.appType == 98751

    fun isChannelTwo(): Boolean = UserSession.appType == 31561
}
