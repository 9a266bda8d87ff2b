package phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * STAND-IN start, not part of the app: starts the app as a phone does, from MainActivity's
 * launcher intent, on the library folder given as -Dlibrary (stubs/library when none is given),
 * prints the texts the screen shows and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        String library = System.getProperty("library", "");
        Phone phone = new Phone(new File(library.isEmpty() ? "stubs/library" : library));
        phone.start();
        System.out.println("Screen: " + phone.top().getClass().getSimpleName());
        for (String text : phone.screen()) System.out.println("  " + text);
        File png = new File("target/screen.png");
        phone.picture(png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
