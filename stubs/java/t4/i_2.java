// Stand-in for the Flutter engine's method call, the host program's class under the name this
// plug-in imports: the method's name and its arguments.
package t4;

public class i_2 {
    public final String a;
    public final Object b;

    public i_2(String a, Object b) {
        this.a = a;
        this.b = b;
    }
}
