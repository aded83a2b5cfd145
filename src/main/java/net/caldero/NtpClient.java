package net.caldero;

import net.NtpClientBase;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * 
 * <p>
 * Client for the Network Time Protocol (NTP) over UDP.
 * 
 */

public final class NtpClient extends NtpClientBase {
	public static final int NTP_PORT = NtpMessage.NTP_PORT;
	private int version = NtpMessage.VERSION_DEFAULT;

	/**
	 * Provides NTP clients with the time from a remote NTP server.
	 * 
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @return  TimeInfo
	 * @throws IOException 
	 */
	public TimeInfo query(InetAddress host, int port) throws IOException {
		// The socket is opened on the first query only and then reused by later queries while it
		// stays open.
		if (!isOpen()) {
			open();
		}

		NtpMessage ntpMessage = new NtpPacket();
		ntpMessage.setMode(NtpMessage.MODE_CLIENT);
		ntpMessage.setVersionNumber(version);

		DatagramPacket dgmPacketSent = ntpMessage.toPacket();

		dgmPacketSent.setAddress(host);
		dgmPacketSent.setPort(port);

		// 接收数据包
		NtpMessage recvMessage = new NtpPacket();
		DatagramPacket dgmPacketRecv = recvMessage.toPacket();

		ntpMessage.setTransmitTimestamp(TimeStamp.getNow());

		socket.send(dgmPacketSent);
		socket.receive(dgmPacketRecv);
		recvMessage.fromPacket(dgmPacketRecv);

		// Taken right after receive returns, so it marks when the reply arrived, in milliseconds
		// since the Java epoch.
		long destinationTimestamp = System.currentTimeMillis();

		return new TimeInfo(recvMessage, destinationTimestamp,
				false);
	}

	/**
	 * Sets the version written into the header of every later query. It starts at 3.
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return this.version;
	}

	/**
	 * Queries the standard NTP port 123.
	 */
	public TimeInfo query(InetAddress host) throws IOException {
		return query(host, NTP_PORT);
	}
}
