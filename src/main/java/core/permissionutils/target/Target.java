package core.permissionutils.target;

import android.content.Context;
import android.content.Intent;

/**
 * Abstraction over anything that can start activities and supply a Context.
 */
public interface Target {

    /**
     * Start activity.
     */
    void startActivity(Intent intent);

    /**
     * Start activity for result.
     */
    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Get context.
     */
    Context getContext();
}
