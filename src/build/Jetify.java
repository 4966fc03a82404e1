// Build step: runs the served jetifier-processor over one aar, so that a library still built against
// android.support (JCVideoPlayer) loads under androidx.
// usage: java -cp <jetifier-processor and its deps> src/build/Jetify.java <in.aar> <out.aar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        // The seven-argument factory is called with the default jetifier config; each flag is
        // passed positionally, so their order must match the processor's signature.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // Reads args[0] and writes args[1]; fewer than two arguments throws
        // ArrayIndexOutOfBoundsException before any aar is transformed.
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
