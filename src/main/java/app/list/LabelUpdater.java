package app.list;

import android.widget.TextView;

/**
 * Used to update the displayed label of an application once it has been loaded.
 */
public class LabelUpdater implements Runnable {

    public final AppLabelLoader loader;

    public final String label;

    public LabelUpdater(AppLabelLoader loader, String label) {
        this.loader = loader;
        this.label = label;
    }

    @Override
    public void run() {
        // The holder may have been rebound to another package before this runs, so the label can
        // land on a recycled row.
        if(loader.holder.name != null) {
            loader.holder.name.setText(label);
        }
    }
}
