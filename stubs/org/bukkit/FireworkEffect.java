// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final List<Color> colors;
    private final boolean flicker;

    private FireworkEffect(Type type, List<Color> colors, boolean flicker) {
        this.type = type;
        this.colors = colors;
        this.flicker = flicker;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return type + " " + colors + (flicker ? " flicker" : "");
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<Color>();
        private boolean flicker;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFlicker() {
            flicker = true;
            return this;
        }

        /**
         * Builds with no colours too, unlike Bukkit, whose FireworkEffect rejects an empty colour
         * list with IllegalArgumentException.
         */
        public FireworkEffect build() {
            return new FireworkEffect(type, new ArrayList<Color>(colors), flicker);
        }
    }
}
