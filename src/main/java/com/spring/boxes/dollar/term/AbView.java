/*
 * Declares the serializable data carriers for experiment shunting: Input names a scene and a shunt
 * key with parameters, Output returns selected experiment items, and SceneView nests scene, Group
 * and Item levels. Lombok generates accessors, equals, hashCode and both constructors for each
 * class.
 */
package com.spring.boxes.dollar.term;

import com.googlecode.aviator.Expression;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface AbView {

    /**
     * Shared constant built by the no-argument constructor, so its item list starts as null.
     */
    Output EMPTY_OUT = new Output();

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    class Input implements Serializable {

        private String sceneKey;          //场景key
        private String shuntKey;          //实验分流key
        private Map<String, Object> param; //分流参数

    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    class Output implements Serializable {

        /**
         * Elements reuse SceneView.Item, so an output carries the same item fields as the scene
         * configuration.
         */
        private List<SceneView.Item> experimentItem; //实验中的实验项参数

    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    class SceneView implements Serializable {

        private long sceneId;
        private String sceneKey;
        private String sceneName;
        private List<Group> groups;

        @Data
        @NoArgsConstructor
        @AllArgsConstructor
        public static class Group implements Serializable {
            private long sceneId;
            private long groupId;
            private String groupName;
            private String shuntKey;
            private String shuntAlgorithm;
            private String expressions;
            /**
             * Holds an Aviator Expression object next to the raw expressions text.
             */
            private Expression compiledExpression;
            private List<Item> items;
        }

        @Data
        @NoArgsConstructor
        @AllArgsConstructor
        public static class Item implements Serializable {
            /**
             * Repeats sceneId and groupId so an item identifies its parents without the enclosing
             * Group.
             */
            private long sceneId;
            private long groupId;
            private long itemId;
            private String itemName;
            private long itemWeight;
            private List<String> whiteList;
            private List<String> blackList;
            private Map<String, String> carry;
        }
    }
}
