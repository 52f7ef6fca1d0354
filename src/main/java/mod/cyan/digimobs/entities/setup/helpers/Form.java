package mod.cyan.digimobs.entities.setup.helpers;

/**
 * Forms (levels of evolution), named in upper case by the field guide's "form".
 */
public class Form {
    public enum FormTypes {
        /**
         * FieldGuide returns UNKNOWN when a species has no "form" entry.
         */
        EGG, BABY, INTRAINING, ROOKIE, CHAMPION, ARMOR, ULTIMATE, MEGA, SUPERULTIMATE, HYBRID, UNKNOWN, DIGITALENTITY
    }
}
