package a_com.ak.torch.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public class TorchNativeMediaView extends FrameLayout {
    public TorchNativeMediaView(Context context) {
        super(context);
    }

    public TorchNativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
