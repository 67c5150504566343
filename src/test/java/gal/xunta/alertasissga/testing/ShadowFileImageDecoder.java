package gal.xunta.alertasissga.testing;

import android.graphics.ImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

/**
 * Robolectric's own image decoder (its default graphics) cannot read from a file descriptor, which
 * is how Android decodes an image set from a file Uri, as the app's downloaded images are. This
 * reads the image's bytes from the descriptor and hands them to the form it has.
 */
@Implements(value = ImageDecoder.class, minSdk = 28, shadowPicker = ShadowFileImageDecoder.Picker.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    /** Native graphics keep their own decoder. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        FileInputStream in = new FileInputStream(fd); // not closed: the descriptor is the caller's
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (length < 0 || bytes.size() < length) && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        byte[] data = bytes.toByteArray();
        return nCreate(data, 0, length < 0 ? data.length : (int) Math.min(length, data.length), preferAnimation, src);
    }
}
