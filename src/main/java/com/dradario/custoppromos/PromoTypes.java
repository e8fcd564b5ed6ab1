/*
 * Enums for promo configuration: promo types, index operators, impression comparators, logic
 * operators and event names, each exposing the name that lookup matches against. EnumLookup.find
 * scans the values in declaration order and returns the first whose name equals the input ignoring
 * case, or a per-enum default; a null name throws IllegalArgumentException.
 */
package com.dradario.custoppromos;

import java.util.Random;

public final class PromoTypes {

    private static final class EnumLookup<T extends Functions.NamedValue> {

        /**
         * The default is returned only when nothing matches, so a null default makes an unknown
         * name come back as null.
         */
        public static Functions.NamedValue find(
                final Functions.NamedValue[] values,
                final Functions.NamedValue defaultValue,
                final String name) {

            Functions.NamedValue result;
            if (name != null) {
                result = defaultValue;
                for (final Functions.NamedValue value: values) {
                    if (name.equalsIgnoreCase(value.getName())) {
                        result = value;
                        break;
                    }
                }
            } else {
                throw new IllegalArgumentException("Name can't be null");
            }
            return result;
        }

        private EnumLookup() {}
    }

    public static enum PromoType implements Functions.NamedValue {
        SimpleAlert("Simple_Alert"),
        Interstitial("Interstitial"),
        SimpleCrossPromo("Simple_Cross_Promo"),
        GraphicsPromo("graphics_promo"),
        WebGraphicsPromo("web_graphics_promo");

        private static EnumLookup<PromoType> LOOKUP = new EnumLookup<PromoType>();

        private String label;

        private PromoType(final String label) {
            this.label = label;
        }

        /**
         * Matches the labels, not the constant names, ignoring case: "simple_alert" gives
         * SimpleAlert, and an unknown name gives null.
         */
        public static PromoType fromName(final String name) {
            return (PromoType) LOOKUP.find(values(), null, name);
        }

        public final String getName() {
            return label;
        }
    }

    public static enum NumberOperator implements Functions.NamedValue {
        Serial(new Functions.BiFunction<Integer, Integer, Integer>() {
            @Override
            public final Integer apply(Integer loadIndex, Integer choiceCount) {
                // Next index, wrapping round: a previous index of 2 with 3 choices gives (2+1)%3 =
                // 0. A choiceCount of 0 throws ArithmeticException.
                return (loadIndex + 1) % choiceCount;
            }
        }),

        Random(new Functions.BiFunction<Integer, Integer, Integer>() {
            @Override
            public final Integer apply(Integer loadIndex, Integer choiceCount) {
                Integer randomIndex;
                // With one choice the generator is skipped; otherwise the result is a uniform
                // index from 0 to choiceCount-1, drawn from a Random created lazily and shared by
                // the enum. loadIndex is ignored.
                if (choiceCount == 1) {
                    randomIndex = 0;
                } else {
                    if (sharedRandom == null) {
                        sharedRandom = new Random();
                    }
                    randomIndex = sharedRandom.nextInt(choiceCount);
                }
                return randomIndex;
            }
        });

        private static Random sharedRandom;
        private static EnumLookup<NumberOperator> LOOKUP = new EnumLookup<NumberOperator>();

        private Functions.BiFunction<Integer, Integer, Integer> function;
        private NumberOperator(final Functions.BiFunction<Integer, Integer, Integer> function) {
            this.function = function;
        }

        public final String getName() {
            return name();
        }

        public static NumberOperator fromName(final String name) {
            // Matches constant names ignoring case, so "serial" gives Serial; an unknown name
            // falls back to Random.
            return (NumberOperator) LOOKUP.find(values(), NumberOperator.Random, name);
        }

        public final int apply(final int value, final int choiceCount) {
            // The int arguments are boxed for the BiFunction and the result is unboxed.
            return function.apply(value, choiceCount);
        }
    }

    public static enum ImpressionComparator implements Functions.IntPredicate, Functions.NamedValue {
        Mod(new Functions.IntPredicate() {
            @Override
            public final boolean test(final int value, final int predicateValue) {
                // True for non-zero multiples: with predicateValue 3, the values 3, 6 and 9 pass,
                // but 0 and 4 do not. A predicateValue of 0 throws ArithmeticException for any
                // non-zero value.
                return value != 0 && (value % predicateValue) == 0;
            }
        }),
        MoreThan(new Functions.IntPredicate() {
            @Override
            public final boolean test(final int value, final int predicateValue) {
                // Inclusive despite the name: 5 passes with predicateValue 5.
                return value >= predicateValue;
            }
        }),
        Equal(new Functions.IntPredicate() {
            @Override
            public final boolean test(final int value, final int predicateValue) {
                return value == predicateValue;
            }
        });

        private Functions.IntPredicate predicate;
        private static EnumLookup<ImpressionComparator> LOOKUP = new EnumLookup<ImpressionComparator>();

        private ImpressionComparator(final Functions.IntPredicate predicate) {
            this.predicate = predicate;
        }

        public final boolean test(int value, int predicateValue) {
            return predicate.test(value, predicateValue);
        }

        public final String getName() {
            return name();
        }

        public static ImpressionComparator fromName(final String name) {
            // An unknown name gives null.
            return (ImpressionComparator) LOOKUP.find(values(), null, name);
        }
    }

    public enum LogicOperator implements Functions.NamedValue, Functions.Marker<Boolean> {
        /**
         * Or and And hold only empty Marker instances, so the enum itself just names an operator.
         */
        Or(new Functions.Marker<Boolean>() {}),
        And(new Functions.Marker<Boolean>() {});

        private Functions.Marker<Boolean> predicate;
        private static EnumLookup<LogicOperator> LOOKUP = new EnumLookup<LogicOperator>();

        private LogicOperator(final Functions.Marker<Boolean> predicate) {
            this.predicate = predicate;
        }

        public final String getName() {
            return name();
        }

        /**
         * The caller chooses the fallback for unknown names.
         */
        public static LogicOperator fromName(final String name, final LogicOperator defaultValue) {
            return (LogicOperator) LOOKUP.find(values(), defaultValue, name);
        }
    }

    public static enum PromoEvent implements Functions.NamedValue {
        /**
         * These strings are what EventKey stores and builds counter keys from; OnLaunch, for
         * example, gives "event_counter_onLaunch".
         */
        OnPushScreen("onPushScreen"),
        OnPopScreen("onPopScreen"),
        OnMainScreen("onMainScreen"),
        OnSettingsScreen("onSettingsScreen"),
        OnLaunch("onLaunch"),
        OnEnterForeground("onEnterForeground"),
        OnMoreScreen("onMoreScreen"),
        OnRecordSaved("onRecordSaved"),
        OnDay("onDay"),//This event is not triggered by events, but holds current day
        OnScreenTransition("onScreenTransition");

        private String name;
        private PromoEvent(final String name) {
            this.name = name;
        }

        public final String getName() {
            return name;
        }

        public final EventKey toEventKey() {
            // Yields the same name and counter key as EventKey.of(this).
            return new EventKey(name);
        }
    }
}
