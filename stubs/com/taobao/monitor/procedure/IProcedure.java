// Stand-in for the APM page procedure (not served).
package com.taobao.monitor.procedure;

public interface IProcedure {
    /** A procedure that is never alive: no page is measured by the stand-in. */
    IProcedure DEFAULT = new IProcedure() {
        @Override
        public boolean isAlive() {
            return false;
        }

        @Override
        public IProcedure addProperty(String name, Object value) {
            return this;
        }

        @Override
        public IProcedure stage(String name, long time) {
            return this;
        }
    };

    boolean isAlive();

    IProcedure addProperty(String name, Object value);

    IProcedure stage(String name, long time);
}
