import com.zerog.ia.api.pub.CustomCodeRule;

public class MultipleInstanceRule extends CustomCodeRule {

    public MultipleInstanceRule() {
    }

    public boolean evaluateRule() {
        System.out.println(">>>MultipleInstanceRule<<<");
        try {
            /* if this is the first instance of this installer, then return false
                   * otherwise return true (we don't want another instance to run)
                   */
            boolean bFirstInstance = NativeInterface.isFirstInstance();
            System.out.println("MultipleInstanceRule:: " + "returning " + bFirstInstance);
            // Inverted, so the rule is true only when this is not the first instance.
            return !bFirstInstance;
        } catch(Throwable ex) {
            // Catching Throwable also covers errors from loading the native library, and the rule
            // then returns false.
            System.out.println("MultipleInstanceRule::" + ex.toString());
            System.out.println("MultipleInstanceRule:: " + "returning false");
            return false;
        }

    } //evaluateRule()

} //class MultipleInstanceRule ..
