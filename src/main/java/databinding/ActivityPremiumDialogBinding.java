/*
 * Looks up its three views once, by id, under the given root and keeps them in final fields.
 * findViewById returns null for any id the hierarchy lacks, so the root must come from the
 * matching layout.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenvevan.nightowl.R;

/**
 * Binding of activity_premium_dialog: the warning card, its text and the purchase button.
 */
public class ActivityPremiumDialogBinding extends ViewDataBinding {
    public final TextView warningText;
    public final FrameLayout warningCard;
    public final Button purchaseButton;

    public ActivityPremiumDialogBinding(View root) {
        super(root);
        warningText = root.findViewById(R.id.warningText);
        warningCard = root.findViewById(R.id.warningCard);
        purchaseButton = root.findViewById(R.id.purchaseButton);
    }
}
