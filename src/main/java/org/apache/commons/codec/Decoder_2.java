/*
 * Defines one generic object-to-object decode operation that may throw DecoderException.
 */
package org.apache.commons.codec;

public interface Decoder_2 {
    Object decode(Object obj) throws DecoderException;
}
