package com.tortatix.vipimsdk.net;

import java.io.OutputStream;

/**
 * Supplies a request body and its content type; a null content type sends no Content-Type header.
 */
public abstract class RequestBody2 {

    public abstract ContentType getContentType();

    /** Writes the content of this request to {@code outputStream}. */
    public abstract void writeTo(OutputStream outputStream);
}
