/*
 * Stand-in for the NTP time servers the dashboard asks (ntp02.oal.ul.pt, ntp.xs4all.nl, time.nist.gov, ...): answers
 * each request with this machine's clock, set off by the system property standin.clock.offset (milliseconds) when a test wants a wrong clock. Packets are
 * commons-net's NTP classes.
 */
package standin;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

final class NtpServer extends Thread {

    private final DatagramSocket socket;

    NtpServer() throws Exception {
        super("ntp stand-in");
        setDaemon(true);
        socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
    }

    @Override
    public void run() {
        while (true) {
            try {
                DatagramPacket in = new DatagramPacket(new byte[48], 48);
                socket.receive(in);
                NtpV3Impl request = new NtpV3Impl();
                request.setDatagramPacket(in);
                TimeStamp now = TimeStamp.getNtpTime(System.currentTimeMillis() + Long.getLong("standin.clock.offset", 0));
                NtpV3Impl reply = new NtpV3Impl();
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setVersion(request.getVersion());
                reply.setStratum(1);
                reply.setReferenceTime(now);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReceiveTimeStamp(now);
                reply.setTransmitTime(now);
                DatagramPacket out = reply.getDatagramPacket();
                out.setAddress(in.getAddress());
                out.setPort(in.getPort());
                socket.send(out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
