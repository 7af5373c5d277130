/*
 * Package-private type that RequestBody2 returns; HttpCall sends its toString as a header value.
 */
package com.tortatix.vipimsdk.net;

class ContentType {

    @Override
    public String toString() {
        throw null;
    }
}
