package fendebex.framework.enumtype;

/**
 * Share targets of FendeBexShare.share. This channel's share plugin names none.
 */
public enum ShareType {
}
