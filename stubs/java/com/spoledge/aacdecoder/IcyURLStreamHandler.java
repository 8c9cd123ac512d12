package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * STAND-IN for com.spoledge.aacdecoder.IcyURLStreamHandler (aacdecoder-android, not served by Maven
 * Central): the icy: protocol, opened as the same address over HTTP.
 */
public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
    }
}
