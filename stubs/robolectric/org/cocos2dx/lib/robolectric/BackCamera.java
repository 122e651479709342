/*
 * Part of the start: the device's camera, a plain stand-in on Robolectric's camera shadow. The
 * start registers one back camera (register); a camera that the app opens previews at 640x480,
 * and the call-file line "camera FILE" hands the image at FILE to it as its next preview frame
 * (show): the image fitted into the frame on white, in NV21, the preview format of Android's
 * camera. Registered in src/test/resources/robolectric.properties.
 */
package org.cocos2dx.lib.robolectric;

import android.hardware.Camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class BackCamera extends ShadowCamera {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static Camera opened;

    @Implementation
    protected static Camera open() {
        Camera camera = ShadowCamera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        opened = camera;
        return camera;
    }

    /** The device's one camera, on its back. */
    public static void register() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Hands the image to the open camera as its preview frame; false when no camera is open. */
    public static boolean show(String file) throws IOException {
        BackCamera camera = opened == null ? null : Shadow.extract(opened);
        if (camera == null || camera.isReleased()) {
            return false;
        }
        BufferedImage image = ImageIO.read(new File(file));
        if (image == null) {
            throw new IOException("not an image: " + file);
        }
        BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        double scale = Math.min((double) WIDTH / image.getWidth(), (double) HEIGHT / image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        g.drawImage(image, (WIDTH - w) / 2, (HEIGHT - h) / 2, w, h, null);
        g.dispose();
        // the luminance plane, then the chroma plane of a picture with no colour
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        frame.getRaster().getDataElements(0, 0, WIDTH, HEIGHT, nv21);
        Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        camera.invokePreviewCallback(nv21);
        return true;
    }
}
