/*
 * Holds a value that can be handed out once: the first take returns it and marks it consumed, and
 * every later take returns null.
 */
package app.once;

public class ResourceWrapper<T> {

    private boolean consumed = false;
    private T value;

    public ResourceWrapper(T val){
        value = val;
    }

    public T take(){
        if(consumed){
            return null;
        }
        consumed = true;
        return value;
    }

    public boolean isConsumed(){
        return consumed;
    }
}
