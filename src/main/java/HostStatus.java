import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HostStatus {

    /**
     * Connect timeout in milliseconds; a call to alive blocks at most this long on an unreachable
     * host.
     */
    private static final int CONNECTION_TIME_OUT = 20000; // 20secs

    /**
     * Die Methode pr\u00fcft die Erreichbarkeit des Servers.
     * Connection Time Out ist auf 20 Sec. eingestellt
     * @param ipAddress IP des Servers
     * @param port Port des Servers
     * @return R\u00fcckgabe true/false je nach Status
     */
    public static boolean alive(String ipAddress, String port) {

        // A non-numeric port throws NumberFormatException here, before the try, so it reaches the
        // caller instead of returning false.
        InetSocketAddress sockaddr = new InetSocketAddress(ipAddress,Integer.parseInt(port));

        // Create an unbound socket
        Socket sock = new Socket();

        // This method will block no more than timeoutMs.
        // If the timeout occurs, SocketTimeoutException is thrown.
        try {
            sock.connect(sockaddr,CONNECTION_TIME_OUT);
            // The socket is closed only on success; the failure paths leave closing to the garbage
            // collector.
            sock.close();
            return true;
        }
        catch (ConnectException e) {
            System.out.println("Nelze se pripojit k serveru "+ipAddress+" ERR1: "+e);
        }
        catch (SocketException e) {
            System.out.println("Nelze se pripojit k serveru "+ipAddress+" ERR2: "+e);
        }
        catch (SocketTimeoutException e) {
            System.out.println("Vyprsel cas pripojeni k serveru "+ipAddress+" ERR3: "+e);
        }
        catch (UnknownHostException e) {
            System.out.println("Neznamy server "+ipAddress+" ERR4: "+e);
        }
        catch (IOException e) {
            System.out.println("IO chyba na "+ipAddress+"ERR5: "+e);
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
