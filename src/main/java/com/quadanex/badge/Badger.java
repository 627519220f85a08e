package com.quadanex.badge;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;
import android.widget.ImageView;

import com.quadanex.R;

/**
 * Set and add an instance of {@link BadgeDrawable} to an associated target {@link Drawable}. This
 * class currently targets {@link LayerDrawable} and {@link Drawable}, {@link MenuItem},
 * {@link ImageView}. The target {@link Drawable} is wrapped to a {@link LayerDrawable} and the
 * {@link BadgeDrawable} is set at the id {@link R.id#badger_drawable}
 *
 * @param <T> type of BadgeDrawable to set
 */
public class Badger<T extends BadgeDrawable> {

    /**
     * The target {@link Drawable} with a corresponding {@link BadgeDrawable} to be
     * drawn on top.
     */
    public final Drawable drawable;

    /**
     * The newly set or retrieved {@link BadgeDrawable}
     */
    public final T badge;

    /**
     * Instances come only from sett(Drawable, ...), which pairs the resulting drawable with its
     * badge.
     */
    private Badger(Drawable drawable, T badge) {
        this.drawable = drawable;
        this.badge = badge;
    }

    /**
     * Set and add a new instance of {@link BadgeDrawable} with the given {@link Factory}
     * to the given target {@link Drawable}. The target {@link Drawable} is wrapped in a
     * {@link LayerDrawable} if needed.
     *
     * @param drawable the {@link Drawable} to set and add the {@link BadgeDrawable} to.
     * @param factory  the factory used to create the corresponding {@link BadgeDrawable}.
     * @param <T>      type of {@link BadgeDrawable} to create
     * @return a {@link Badger} holding the resulting drawable and its {@link BadgeDrawable}
     */
    public static <T extends BadgeDrawable> Badger<T> sett(Drawable drawable,
                                                           BadgeDrawable.Factory<? extends T> factory) {
        // A plain drawable is wrapped in a new two-layer drawable. The badge sits at index 1, so
        // it is drawn on top.
        if (!(drawable instanceof LayerDrawable)) {
            T badge = factory.createBadge();
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, badge});
            layerDrawable.setId(1, R.id.badger_drawable);
            return new Badger<>(layerDrawable, badge);
        }
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        // Looking up by id lets repeated calls reuse the existing badge instead of stacking a new
        // layer each time.
        Drawable drawableLayer = layerDrawable.findDrawableByLayerId(R.id.badger_drawable);
        if (drawableLayer == null) {
            T badge = factory.createBadge();
            int layerCount = layerDrawable.getNumberOfLayers();
            // A LayerDrawable's layers are fixed at construction, so the layers are copied into an
            // array one longer with the badge last. Only the drawables are copied, not their ids
            // or insets.
            Drawable[] layers = new Drawable[layerCount + 1];
            for (int i = 0; i < layerCount; i++) {
                layers[i] = layerDrawable.getDrawable(i);
            }
            layers[layerCount] = badge;
            layerDrawable = new LayerDrawable(layers);
            layerDrawable.setId(layerCount, R.id.badger_drawable);
            return new Badger<>(layerDrawable, badge);
        }
        try {
            // T is erased, so this cast only checks against BadgeDrawable. A layer of another
            // BadgeDrawable subclass passes here and fails later where the caller uses it as T.
            return new Badger<>(layerDrawable, (T) drawableLayer);
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "layer with id R.id.badger_drawable must be an instance of "
                            + factory.createBadge().getClass().getSimpleName());
        }
    }

    /**
     * Set and add a new instance of {@link BadgeDrawable} with the given {@link Factory}
     * to the {@link Drawable} of the target {@link MenuItem}. The {@link Drawable}
     * is wrapped in a {@link LayerDrawable} if needed.
     *
     * @param menuItem the {@link MenuItem} to set and add the {@link BadgeDrawable} to.
     * @param factory  the factory used to create the corresponding {@link BadgeDrawable}.
     * @param <T>      type of {@link BadgeDrawable} to create
     * @return the set or retrieved {@link BadgeDrawable}
     */
    public static <T extends BadgeDrawable> T sett(MenuItem menuItem,
                                                   BadgeDrawable.Factory<? extends T> factory) {
        // The icon must be replaced because the result may be a new LayerDrawable rather than the
        // original icon.
        Badger<T> result = sett(menuItem.getIcon(), factory);
        menuItem.setIcon(result.drawable);
        return result.badge;
    }

    /**
     * Set and add a new instance of {@link BadgeDrawable} with the given {@link Factory}
     * to the {@link Drawable} of the target {@link ImageView}. The {@link Drawable}
     * is wrapped in a {@link LayerDrawable} if needed.
     *
     * @param imageView the {@link ImageView} to set and add the {@link BadgeDrawable} to.
     * @param factory   the factory used to create the corresponding {@link BadgeDrawable}.
     * @param <T>       type of {@link BadgeDrawable} to create
     * @return the set or retrieved {@link BadgeDrawable}
     */
    public static <T extends BadgeDrawable> T sett(ImageView imageView,
                                                   BadgeDrawable.Factory<? extends T> factory) {
        // The image must be replaced for the same reason, since the wrapped drawable may be a new
        // object.
        Badger<T> result = sett(imageView.getDrawable(), factory);
        imageView.setImageDrawable(result.drawable);
        return result.badge;
    }

}
