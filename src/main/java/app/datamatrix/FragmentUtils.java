/*
 * Groups static helpers used by the fragments and listeners in this package. They cover small
 * string builders for assembling code text, conversions between View visibility and numbered view
 * states, integer-to-name tables for log output, and logging shortcuts. The state numbers are
 * shared: visibilityToState and stateOf produce 2, 3 and 4, which stateName reads as VISIBLE, GONE
 * and INVISIBLE, with 1 as REMOVED. The class is abstract, so its methods are called through the
 * class name rather than on an instance.
 */
package app.datamatrix;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.inet.wsdf.widget.ColumnDropdownList;

import util.BarcodeStrings;

public abstract class FragmentUtils{

    // Applies a view state (removed, visible, gone, invisible) to the given view
    public static final void applyVisibility(View view, int state) {
        // BarcodeStrings decides what ordinal returns. Here 0 removes the view, 1 to 3 set
        // VISIBLE, GONE or INVISIBLE, and any other value falls out of the switch with no change.
        int ordinal = BarcodeStrings.ordinal(state);
        if(ordinal != 0) {
            switch(ordinal) {
                case 1:
                    // The check runs first, so the message is only built when the tag is
                    // loggable.
                    if(Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                    }

                    view.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    if(Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                    }

                    view.setVisibility(View.GONE);
                    return;
                case 3:
                    if(Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                    }

                    view.setVisibility(View.INVISIBLE);
                    return;
            }
        } else {
            // A view with no parent is left as it is, so a second removal does nothing.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null) {
                if(Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parent);
                }

                parent.removeView(view);
            }
        }

    }

    // Maps a View visibility constant to a view state
    public static int visibilityToState(int visibility) {
        // For example, View.GONE gives 3, which matches stateName's GONE. Any other constant
        // throws IllegalArgumentException with the value in its message.
        switch(visibility) {
            case View.VISIBLE:
                return 2;
            case View.INVISIBLE:
                return 4;
            case View.GONE:
                return 3;
            default:
                throw new IllegalArgumentException("Unknown visibility " + visibility);
        }
    }

    // A visible but fully transparent view counts as invisible
    public static int stateOf(View view) {
        // Only an alpha of exactly 0 counts, so a visible view at 0.01 alpha still reports 2.
        if(view.getAlpha() == 0.0F && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        return visibilityToState(view.getVisibility());
    }

    /**
     * Maps 1 to 8 onto fixed codes; for example, 4 gives 20 and 5 gives 21. Any other input
     * reaches throw null, which raises NullPointerException.
     */
    public static int typeCode(int type) {
        switch(type) {
            case 1:
                return 0;
            case 2:
                return 10;
            case 3:
                return 11;
            case 4:
                return 20;
            case 5:
                return 21;
            case 6:
                return 30;
            case 7:
                return 31;
            case 8:
                return 80;
            default:
                throw null;
        }
    }

    /**
     * Appends the list's selected value to the caller's builder, so the builder itself is changed
     * as well as being turned into the returned string.
     */
    public static String appendSelection(ColumnDropdownList columnDropdownList, StringBuilder stringBuilder) {
        stringBuilder.append(columnDropdownList.getSelectedValue());
        return stringBuilder.toString();
    }

    public static String concatenate(String first, String second) {
        return  first + second;
    }

    /**
     * Writes both parts into the given builder and returns its full text, so any text already in
     * the builder stays as a prefix. Callers pass a new builder to get just first followed by
     * second.
     */
    public static String appendTwo(StringBuilder codeBuilder, String first, String second) {
        codeBuilder.append(first);
        codeBuilder.append(second);
        return codeBuilder.toString();
    }

    /**
     * Builds a fresh builder from configString, so the caller's string is untouched. The log line
     * is configString with i appended, logged at info level under TAG.
     */
    public static void logInt(int i, String configString, String TAG) {
        Log.i(TAG, new StringBuilder(configString).append(i).toString());
    }

    /**
     * Unlike logInt, this appends i to the caller's builder, so the builder keeps the number after
     * the call and repeated calls pile up.
     */
    public static void logBuilder(int i, String TAG,StringBuilder barcodeBuilder) {
        Log.i(TAG, barcodeBuilder.append(i).toString());
    }

    /**
     * Returns normally only for null. Any non-null argument throws ClassCastException without its
     * type being checked.
     */
    public static void checkCast(Object obj) {
        if(obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Appends line to the caller's builder before logging, so the builder grows with each call.
     */
    public static void logAppend(StringBuilder codeBuilder, String line, String TAG) {
        Log.i(TAG, codeBuilder.append(line).toString());
    }

    /**
     * Any value outside 1 to 9 throws NullPointerException through throw null instead of returning
     * a name.
     */
    public static String constraintName(int state) {
        switch(state) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    /**
     * Unknown values give the four-letter text "null", not a null reference, so the result can be
     * joined to other strings without a check.
     */
    public static String operationName(int state) {
        String operationName;
        switch(state) {
            case 1:
                operationName = "NONE";
                break;
            case 2:
                operationName = "ADDING";
                break;
            case 3:
                operationName = "REMOVING";
                break;
            default:
                operationName = "null";
        }

        return operationName;
    }

    /**
     * Uses the same numbering as visibilityToState and stateOf, with 1 for REMOVED. Unknown values
     * give the text "null".
     */
    public static String stateName(int state) {
        String stateName;
        switch(state) {
            case 1:
                stateName = "REMOVED";
                break;
            case 2:
                stateName = "VISIBLE";
                break;
            case 3:
                stateName = "GONE";
                break;
            case 4:
                stateName = "INVISIBLE";
                break;
            default:
                stateName = "null";
        }

        return stateName;
    }


    /**
     * Names commands 1 to 25 through a chain of equality checks. Anything else, including 0 and
     * negatives, returns the text "null".
     */
    public static String commandName(int cmd){
        String name ="null";
        if(cmd==1){
            name = "DCSSDK_DEVICE_PULL_TRIGGER";
        }else if(cmd==2){
            name = "DCSSDK_DEVICE_RELEASE_TRIGGER";
        }else if(cmd==3){
            name="DCSSDK_DEVICE_SCAN_DISABLE";
        }else if(cmd==4){
            name="DCSSDK_DEVICE_SCAN_ENABLE";
        }else if(cmd==5){
            name="DCSSDK_RSM_ATTR_GETALL";
        }else if(cmd==6){
            name="DCSSDK_RSM_ATTR_GET";
        }else if(cmd==7){
            name="DCSSDK_RSM_ATTR_SET";
        }else if(cmd==8){
            name="DCSSDK_RSM_ATTR_STORE";
        }else if(cmd==9){
            name="DCSSDK_UPDATE_FIRMWARE";
        }else if(cmd==10){
            name="DCSSDK_START_NEW_FIRMWARE";
        }else if(cmd==11){
            name="DCSSDK_ABORT_UPDATE_FIRMWARE";
        }else if(cmd==12){
            name="DCSSDK_SET_ACTION";
        }else if(cmd==13){
            name="DCSSDK_DEVICE_AIM_OFF";
        }else if(cmd==14){
            name="DCSSDK_DEVICE_AIM_ON";
        }else if(cmd==15){
            name="DCSSDK_DEVICE_VIDEO_MODE";
        }else if(cmd==16){
            name="DCSSDK_DEVICE_IMAGE_MODE";
        }else if(cmd==17){
            name="DCSSDK_DEVICE_BARCODE_MODE";
        }else if(cmd==18){
            name="DCSSDK_DEVICE_VIBRATION_FEEDBACK";
        }else if(cmd==19){
            name="DCSSDK_ENABLE_SCALE";
        }else if(cmd==20){
            name="DCSSDK_DISABLE_SCALE";
        }else if(cmd==21){
            name="DCSSDK_READ_WEIGHT";
        }else if(cmd==22){
            name="DCSSDK_ZERO_SCALE";
        }else if(cmd==23){
            name="DCSSDK_RESET_SCALE";
        }else if(cmd==24){
            name="DCSSDK_LOAD_CONFIGURATION";
        }else if(cmd==25){
            name="DCSSDK_EXECUTE_SMS_PACKAGE";
        }



        return name;
    }


    /**
     * Follows the same pattern for result codes 1 to 17, returning the text "null" for any other
     * value.
     */
    public static String resultName(int cmd){
        String name = "null";
        if(cmd==1){
            name = "DCSSDK_RESULT_SUCCESS";
        }else if(cmd==2){
            name="DCSSDK_RESULT_FAILURE";
        }else if(cmd==3){
            name="DCSSDK_RESULT_SCANNER_NOT_AVAILABLE";
        }else if(cmd==4){
            name="DCSSDK_RESULT_SCANNER_NOT_ACTIVE";
        }else if(cmd==5){
            name="DCSSDK_RESULT_INVALID_PARAMS";
        }else if(cmd==6){
            name="DCSSDK_RESULT_RESPONSE_TIMEOUT";
        }else if(cmd==7){
            name="DCSSDK_RESULT_OPCODE_NOT_SUPPORTED";
        }else if(cmd==8){
            name="DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE";
        }else if(cmd==9){
            name="DCSSDK_RESULT_FIRMWARE_UPDATE_IN_PROGRESS";
        }else if(cmd==10){
            name="DCSSDK_RESULT_FIRMWARE_UPDATE_ABORTED";
        }else if(cmd==11){
            name="DCSSDK_RESULT_SCALE_NOT_PRESENT";
        }else if(cmd==12){
            name="DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOW_BATTERY_LEVEL";
        }else if(cmd==13){
            name="DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_COMMANDS_ARE_OUT_OF_SYNC";
        }else if(cmd==14){
            name="DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_HAS_OVERLAPPING_ADDRESS";
        }else if(cmd==15){
            name="DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOAD_COUNT_ERROR";
        }else if(cmd==16){
            name="DCSSDK_RESULT_INVALID_CONFIG_FILE";
        }else if(cmd==17){
            name="DCSSDK_RESULT_INCOMPATIBLE_CONFIG_FILE";
        }



        return name;
    }

}
