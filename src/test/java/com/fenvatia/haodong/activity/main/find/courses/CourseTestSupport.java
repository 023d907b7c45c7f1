package com.fenvatia.haodong.activity.main.find.courses;

import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * What a phone has and Robolectric lacks for the course media: audio decoders (MP3 for the voices
 * and music, AAC for the action videos' sound). Each turns a frame into that frame's length of
 * silent 16-bit PCM.
 */
final class CourseTestSupport {

    private CourseTestSupport() {
    }

    static void installAudioDecoders() {
        addDecoder("audio/mpeg", 1152 * 2);
        addDecoder("audio/mp4a-latm", 1024 * 2);
    }

    private static void addDecoder(String mimeType, final int pcmBytesPerFrame) {
        String name = "test.decoder." + mimeType;
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mimeType);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                .build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(16 * 1024, pcmBytesPerFrame,
                (in, out) -> {
                    in.position(in.limit());
                    out.put(new byte[pcmBytesPerFrame]);
                }));
    }
}
