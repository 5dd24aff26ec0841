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
        // Skipped when the holder has been rebound to another package before this runs.
        if(loader.holder.name != null && loader.packageName.equals(loader.holder.itemView.getTag())) {
            loader.holder.name.setText(label);
        }
    }
}
