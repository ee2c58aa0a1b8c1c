// Stand-in for the host phone's media codecs (a Robolectric shadow of MediaCodecList), for the start and the tests.
package com.dalneno.stub.host;

import android.media.MediaCodecList;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The host's simulated phone has an MP3 decoder, as phones do (Robolectric's codec list starts empty), so ExoPlayer's
 * audio renderer finds one. The stand-in server's frames are silent: each decodes to 1152 samples of 16-bit mono
 * silence.
 */
@Implements(MediaCodecList.class)
public class DeviceCodecs extends ShadowMediaCodecList {

    private static final String MP3 = "c2.android.mp3.decoder";

    @Implementation
    protected static int native_getCodecCount() {
        if (ShadowMediaCodecList.native_getCodecCount() == 0) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
            addCodec(MediaCodecInfoBuilder.newBuilder().setName(MP3)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                    .build());
            ShadowMediaCodec.addDecoder(MP3, new ShadowMediaCodec.CodecConfig(8192, 8192,
                    (in, out) -> out.put(new byte[in.hasRemaining() ? 2304 : 0])));
        }
        return ShadowMediaCodecList.native_getCodecCount();
    }
}
