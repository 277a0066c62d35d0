package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.services.ImageService;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.GameController;

/**
 * A circle-clipped image actor that uses the {@link ImageService} to load the source image asynchronously
 * if it's not yet available.
 */
public final class AvatarActor extends CircularImage {

    /**
     * At most one request source is set at a time; clearState marks the rest unset.
     * AvatarActorLoadCallback reissues whichever one is set.
     */
    String userId;
    int avatarIndex;
    String avatarUrl;

    /**
     * One callback is shared by every load this actor starts.
     */
    private final Callback loadCallback = new AvatarActorLoadCallback(this);

    /**
     * How to scale the source image while the default or loading image is shown.
     */
    private Scaling fitMode = Scaling.none;

    /**
     * Drawn by drawFront over the clipped avatar at the actor's full bounds. When null, nothing is
     * drawn in front.
     */
    private TextureRegion imageRegion;


    TextureRegion defaultRegion;
    /**
     *
     * @param imageRegion the image region that this actor draws in front, determines the size of this
     *                    actor
     * @see #setAvatarIndex(int)
     */
    public AvatarActor(TextureRegion imageRegion) {
        super();
        clearState();
        this.imageRegion = imageRegion;

        // The front image fixes the actor's size. A null image leaves the size unchanged.
        if (imageRegion != null) {
            setSize(imageRegion.getRegionWidth(), imageRegion.getRegionHeight());
        }

        defaultRegion = ImageService.getDefaultRegion();
        this.setRegion(defaultRegion);
    }


    /**
     * Empty strings and -1 mean "not set". AvatarActorLoadCallback checks these values.
     */
    private void clearState() {
        userId = "";
        avatarIndex = -1;
        avatarUrl = "";
    }
    /**
     * Loads the avatar with the given index through {@link ImageService}.
     */
    public final void setAvatarIndex(int avatarIndex) {
        // Repeating the current index starts no new load. After setAvatarUrl or setAvatar the
        // index is reset, so the next call here reloads.
        if (avatarIndex != this.avatarIndex) {
            clearState();
            this.avatarIndex = avatarIndex;
            // The region returned by the service is shown at once. loadCallback reacts when the
            // load succeeds or fails.
            this.setRegion(ImageService.getAvatar(defaultRegion, this.avatarIndex, loadCallback));
        }

    }

    public final void setSourceRegion(TextureRegion region) {
        this.imageRegion = region;
    }

    public final void setScaling(Scaling s) {
        this.fitMode = s;
    }


    public final void setAvatarUrl(String url) {
        clearState();
        this.avatarUrl = url;
        this.setRegion(ImageService.fetchImage(defaultRegion, avatarUrl, loadCallback));
    }

    public final void setAvatar(String userId, int avatarIdx) {
        Gdx.app.log("CircularAvatarActor", "setAvatar for " + userId + " and " + avatarIdx);
        clearState();
        this.userId = userId;
        this.avatarIndex = avatarIdx;

        // The signed-in user's picture comes from the login provider. For mobo the current region
        // is left unchanged. The comparison ignores case. While a login is under way the name is
        // set before the login type, so the picture is loaded as anyone's.
        if (GameController.getLoginType() != null && GameController.currentUser.name.equalsIgnoreCase(userId)) {
            switch (GameController.getLoginType()) {
                case iwin:
                    this.setRegion(ImageService.getAvatar(defaultRegion, this.userId, this.avatarIndex, loadCallback));
                    break;
                case google:
                    this.setRegion(ImageService.fetchImage(defaultRegion, GoogleSignIn.getPictureUrl(), loadCallback));
                    break;
                case facebook:
                    this.setRegion(ImageService.fetchImage(defaultRegion, FacebookHelper.pictureUrl("me"), loadCallback));
                    break;
                case mobo:
                    break;
                default:
                    setRegion(defaultRegion);
                    break;
            }
        } else {
            setRegion(ImageService.getAvatar(defaultRegion, userId, avatarIdx, loadCallback));
        }
    }

    public final void resetToDefault() {
        setRegion(defaultRegion);
    }

    @Override
    public final void drawFront(Batch batch, float parentAlpha) {

        if (imageRegion != null) {
            Color color = this.getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            // Uses the actor's origin, scale and rotation so the front image transforms with the
            // avatar.
            batch.draw(imageRegion, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    @Override
    public final void setRegion(TextureRegion region) {
        super.setRegion(region);

        // Only the default and loading images use fitMode, matched by region name. Every other
        // region is scaled to fill the circle.
        if (region instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion region1 = (TextureAtlas.AtlasRegion) region;
            if(region1.name.contains("avatar_default") || region1.name.contains("loading_logo")) {
                setScalingMode(fitMode);
                return;
            }
        }
        setScalingMode(Scaling.fill);
    }
}
