/*
 * Describes an NTP message with constants for the leap indicator, mode, version, poll and clock
 * limits and protocol type names. It also declares accessors for the header fields and timestamps.
 * NtpClient builds a client-mode message and sends the packet from toPacket. It then fills a
 * second message from the reply with fromPacket.
 */
package net.caldero;

import java.net.DatagramPacket;

public interface NtpMessage {
	int NTP_PORT = 123;	// UDP 端口
	// 闰秒指示
	int LEAP_NONE           = 0;
	/**
	 * The four leap values fill the two-bit leap field, 0 through 3.
	 */
	int LEAP_ADD_SECOND     = 1;
	int LEAP_DELETE_SECOND  = 2;
	int LEAP_UNSYNCHRONIZED = 3;
	//定义模式	
	int MODE_RESERVED           = 0;
	int MODE_SYMMETRIC_ACTIVE   = 1;
	int MODE_SYMMETRIC_PASSIVE  = 2;
	int MODE_CLIENT             = 3;
	int MODE_SERVER             = 4;
	int MODE_BROADCAST          = 5;
	int MODE_CONTROL            = 6;
	int MODE_PRIVATE            = 7;
	int MIN_POLL  = 4;
	int MAX_POLL  = 14;
	int MIN_CLOCK = 1;
	int MAX_CLOCK = 10;
	/**
	 * NtpClient starts with version 3 unless setVersion changes it.
	 */
	int VERSION_DEFAULT   = 3;
	int VERSION_MAX       = 4;
	
	// 协议类型
	String TYPE_NTP     = "NTP";
	String TYPE_ICMP    = "ICMP";
	String TYPE_TIME    = "TIME";
	String TYPE_DAYTIME = "DAYTIME";
	
	int getStratum();
	void setStratum(int stratum);

	void setOriginTimestamp(TimeStamp timestamp);

	void fromPacket(DatagramPacket p);

	int getPoll();

	void setReceiveTimestamp(TimeStamp receiveTimeStamp);

	void setPoll(int poll);

	int getPrecision();
	
	void setTransmitTimestamp(TimeStamp timestamp);

	void setPrecision(int precision);

	int getRootDelay();
	
	void setReferenceTimestamp(TimeStamp timestamp);

	void setRootDelay(int rootDelay);

	TimeStamp getReferenceTimestamp();

	void setReferenceId(int referenceId);

	double getOffset();

	void setFlags(int flags);

	double getDelay();

	void setLeap(int leap);

	String getType();

	DatagramPacket toPacket();

	void setMode(int mode);

	int getVersion();

	void setVersionNumber(int versionNumber);

	TimeStamp getTransmitTimestamp();

	long getLocalTime();

	int getMode();

	TimeStamp getReceiveTimestamp();

	int getLeapIndicator();

	TimeStamp getOriginTimestamp();

	String getSummary();
	
	String getAddressString();

	int getSourcePort();

	int getSize();
}
