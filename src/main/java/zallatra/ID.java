/*
 * Origin tag bytes that prefix stream values and select their byte order.
 */
package zallatra;

public interface ID {
    byte ID_CS = 0x00;
    byte ID_Java = 0x01;
}
