package com.zalvevio.plugins.editors.graphics.sequence.info;

class QClosure0 implements GraphUpdateListener {

        QClosure0(FeatureFlags owner, FeatureFlags infoProvider)
        {
            this.owner = owner;
            this.infoProvider = infoProvider;
        }

        public void onChanged() {
            FeatureFlags.setDirty(infoProvider, true);
            infoProvider.updateInfo();
            infoProvider.fireGraphChange();
        }

        final FeatureFlags infoProvider;

        final FeatureFlags owner;

}
