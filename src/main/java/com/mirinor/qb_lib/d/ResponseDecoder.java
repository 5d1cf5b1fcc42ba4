package com.mirinor.qb_lib.d;

/** Turns the data field of an ad position server reply into JSON text. */
public class ResponseDecoder {
    /** The data field is sent as JSON text, so there is nothing to undo. */
    public static String decode(String data) {
        return data;
    }
}
