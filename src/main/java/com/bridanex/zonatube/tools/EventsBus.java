/*
 * Event payload holders with public mutable fields and no logic; each class is one event shape.
 */
package com.bridanex.zonatube.tools;

public class EventsBus {

    public static class ScrollRecycler {
        public boolean isScroll;
    }

    public static class IdKs {
        public String idks;
    }

    public static class Title {
        public String title;
        public String subTitile;
    }

    public static class Toolbar {
        public String titleToolbar;
        public String subTitileToolbar;
    }

    /**
     * Pairs a count with the index of the tab it belongs to.
     */
    public static class Badges {
        public int number;
        public int tabIndex;
    }

}
