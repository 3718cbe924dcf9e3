/* Stand-in for the DTP collector's libdtpkcy (not served): the int cells of the SWIG wrapper. */
#include <stdlib.h>

int *kcy_new_int(int value) {
    int *cell = malloc(sizeof(int));
    if (cell) *cell = value;
    return cell;
}

int kcy_int_value(const int *cell) {
    return cell ? *cell : 0;
}

void kcy_delete_int(int *cell) {
    free(cell);
}
