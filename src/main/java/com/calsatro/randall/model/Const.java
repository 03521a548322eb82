/*
 * Holds one reference constant as a mutable bean with its category plus name, definition, value
 * and unit of measure, all kept as text. The nested ConstantCategory enum ties a one-letter alias
 * to a description string resource and to a theme attribute for its icon. category resolves an
 * alias back to its enum constant.
 */
package com.calsatro.randall.model;

import com.calsatro.randall.R;

public class Const {
    private ConstantCategory category;
    private String name;
    private String definition;
    /**
     * The value is stored as a String, so numbers keep their display form and are never parsed
     * here.
     */
    private String value;
    private String measure;

    public ConstantCategory getCategory() {
        return category;
    }

    public void setCategory(ConstantCategory category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public enum ConstantCategory {
        PHYSICS("p", R.string.const_physics, R.attr.constPhysics),
        MATHS("m", R.string.const_maths, R.attr.constMath),
        ASTRONOMY("a", R.string.const_astro, R.attr.constAstro),
        CHEMISTRY("c", R.string.const_chemistry, R.attr.constChem),
        GEOGRAPHY("g", R.string.const_geography, R.attr.constGeo),
        BIOLOGY("b", R.string.const_biology, R.attr.constBio),
        ECONOMICS("e", R.string.const_economics, R.attr.constEconomics);

        String alias;
        int desc;
        int iconAttr;

        ConstantCategory(String alias, int desc, int iconAttr) {
            this.alias = alias;
            this.desc = desc;
            this.iconAttr = iconAttr;
        }

        /**
         * This is a theme attribute id rather than a drawable id, so it must be resolved against
         * the current theme to get the icon.
         */
        public int getIconAttr() {
            return iconAttr;
        }

        public String getAlias() {
            return alias;
        }

        public int getDescription() {
            return desc;
        }

        /**
         * Compares aliases case-sensitively with equals and returns null for an unknown alias or a
         * null one, so callers must check the result. For example, "c" gives CHEMISTRY and "C"
         * gives null.
         */
        public static ConstantCategory category(String alias) {
            for (ConstantCategory type : ConstantCategory.values()) {
                if (type.getAlias().equals(alias)) {
                    return type;
                }
            }
            return null;
        }
    }
}
