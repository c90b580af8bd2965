package com.albevan.net.socket;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens a new connection to one endpoint on each call.
 */
public interface SocketProvider {

    Socket createSocket() throws IOException;
}
