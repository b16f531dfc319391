// The part that the Bigo Ads request stand-ins share (no class of the real SDK): a request names one slot, set
// by its builder's withSlotId.
package sg.bigo.ads.api;

abstract class SlotRequest {
    final String slotId;

    SlotRequest(String slotId) {
        this.slotId = slotId;
    }

    abstract static class SlotBuilder<B extends SlotBuilder<B>> {
        String slotId;

        @SuppressWarnings("unchecked")
        public B withSlotId(String slotId) {
            this.slotId = slotId;
            return (B) this;
        }
    }
}
