/*
 * Holds the float view's settings as immutable values built through Builder: the direction, the
 * adsorb ratio, whether adsorbing is on, and the view type code. The type must be passed to the
 * Builder constructor. The other fields default to LEFT, 0.3f and true unless a setter overrides
 * them. createDefault builds a config with the default type and all defaults.
 */
package com.evdavan.sdk.floatwindow;

import com.evdavan.sdk.bean.FloatViewType;

public class FloatConfig {
    private final AbstractFloatView.Direction direction;
    private final float adsorbRatio;
    private final boolean adsorbEnabled;
    private final short floatViewType;

    public static FloatConfig createDefault(){
        return new Builder(FloatViewType.getDefaultFloatViewType()).build();
    }

    public AbstractFloatView.Direction getDirection() {
        return direction;
    }

    public float getAdsorbRatio() {
        return adsorbRatio;
    }

    public short getFloatViewType() {
        return floatViewType;
    }

    public boolean isAdsorbEnabled() {
        return adsorbEnabled;
    }

    /**
     * Only Builder.build calls this; the builder's values are copied into final fields, so
     * changing the builder later does not alter configs already built.
     */
    private FloatConfig(Builder builder){
        this.direction = builder.direction;
        this.adsorbRatio = builder.adsorbRatio;
        this.adsorbEnabled = builder.adsorbEnabled;
        this.floatViewType = builder.floatViewType;
    }

    public static class Builder{
        private AbstractFloatView.Direction direction = AbstractFloatView.Direction.LEFT;
        /**
         * No range check is made, so any float passed to setAdsorbRatio is kept as given.
         */
        private float adsorbRatio = 0.3f;
        private boolean adsorbEnabled = true;
        private short floatViewType = FloatViewType.getDefaultFloatViewType();

        public Builder(short floatViewType){
            this.floatViewType = floatViewType;
        }

        public Builder setDirection(AbstractFloatView.Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setAdsorbRatio(float adsorbRatio) {
            this.adsorbRatio = adsorbRatio;
            return this;
        }

        public Builder setAdsorbEnabled(boolean adsorbEnabled) {
            this.adsorbEnabled = adsorbEnabled;
            return this;
        }

        /**
         * Each call returns a new FloatConfig, so one builder can produce several configs.
         */
        public FloatConfig build(){
            return new FloatConfig(this);
        }
    }
}
